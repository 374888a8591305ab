/*
 * Reply of getCoinRecords filled by Gson: a code and a list of records, each a title, a signed
 * coin amount and a time.
 */
package com.sollalor.pifu.api;

import java.util.List;

/** A user's coin records, newest first. */
public class RecordBean {
    private int code;
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String title;
        private int coins;
        /**
         * Seconds as text; CoinDetailActivity multiplies by 1000.
         */
        private String time;

        public String getTitle() {
            return title;
        }

        public int getCoins() {
            return coins;
        }

        public String getTime() {
            return time;
        }
    }
}
