/*
 * Builds a plain vertical list when the dialog is created: one text row per filter word in the
 * dislike info, in list order, then one more row for the personalization prompt if there is one.
 * Tapping a word row hands that word to the OnDislikeItemClick listener and closes the dialog.
 * Tapping the prompt row hands the prompt to its listener and leaves the dialog open. Each tap
 * reads the listener field at that moment, so a listener set or replaced any time before the tap
 * is the one called.
 */
package com.sollalor.pifu.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

/**
 * The ad's own dislike dialog: lists the ad's filter words and reports the one tapped.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Read only in onCreate. getFilterWords is iterated directly, so a null list would throw
     * there.
     */
    private final DislikeInfo dislikeInfo;
    /**
     * May stay null; a word tap then only closes the dialog.
     */
    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty word list gives no word rows, leaving at most the prompt row.
        for (FilterWord filterWord : dislikeInfo.getFilterWords()) {
            TextView item = addItem(list, filterWord.getName());
            // Each lambda captures its own loop variable, so every row reports the word it shows.
            item.setOnClickListener(v -> {
                if (onDislikeItemClick != null) {
                    onDislikeItemClick.onItemClick(filterWord);
                }
                // Runs whether or not a listener is set, so every word tap closes the dialog.
                dismiss();
            });
        }
        PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            // Unlike the word rows, this row does not dismiss the dialog.
            addItem(list, prompt.getName()).setOnClickListener(v -> {
                if (onPersonalizationPromptClick != null) {
                    onPersonalizationPromptClick.onClick(prompt);
                }
            });
        }
        setContentView(list);
    }

    /**
     * Makes one row with 40 px padding at the sides and 30 px at top and bottom, appends it to the
     * list, and returns it so the caller can attach its click handler.
     */
    private TextView addItem(LinearLayout list, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(40, 30, 40, 30);
        list.addView(item);
        return item;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        this.onPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
