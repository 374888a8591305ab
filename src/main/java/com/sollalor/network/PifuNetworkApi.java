/*
 * Builds Retrofit service proxies from one shared Retrofit instance whose base URL comes from the
 * "pifu.baseUrl" property or BASE_URL. getService rebuilds that instance whenever the property's
 * value no longer matches the cached base URL, then returns a new proxy for the requested
 * interface. The call adapter factory wraps RxJava2's io-scheduled adapter and adds a main-thread
 * observeOn to each Observable it makes, and Gson maps JSON replies onto the bean classes.
 */
package com.sollalor.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend's Retrofit services. Calls run on an io thread and their results are
 * observed on the main thread, so callers may touch views in their observers.
 */
public class PifuNetworkApi {

    /** The backend's address; the setting "pifu.baseUrl" points runs and tests elsewhere. */
    public static final String BASE_URL = "http://app.skinshop.example/";

    /**
     * Cached across calls and replaced only inside getService, which holds the class lock while
     * checking and building.
     */
    private static Retrofit retrofit;

    public static synchronized <T> T getService(Class<T> service) {
        String baseUrl = System.getProperty("pifu.baseUrl", BASE_URL);
        // Compared as strings, so a changed property gives later services a new instance; proxies
        // made earlier keep the old one.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                    .build();
        }
        return retrofit.create(service);
    }

    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Subscribes each call on Schedulers.io(), so the HTTP request leaves the caller's thread.
         */
        private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rxFactory.get(returnType, annotations, retrofit);
            // Null means RxJava2 cannot handle this return type; returning null lets Retrofit try
            // its other adapters.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // The cast assumes an Observable return type, which every method of
                    // PifuApiInterface declares.
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
