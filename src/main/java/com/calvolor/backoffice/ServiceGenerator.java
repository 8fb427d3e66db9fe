package com.calvolor.backoffice;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the api package. The server's address is a setting: the JVM
 * system property backoffice.api.url, http://127.0.0.1:8080/ when it is not set.
 */
public class ServiceGenerator {
    public static final String API_URL = "backoffice.api.url";

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
