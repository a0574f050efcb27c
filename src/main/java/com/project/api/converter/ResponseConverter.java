/*
 * Retrofit converter factory that turns every response body into a String by reading its whole
 * character stream, whatever type or annotations are requested.
 */
package com.project.api.converter;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

import retrofit2.Converter;
import kotlin.io.TextStreamsKt;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public final class ResponseConverter extends Converter.Factory {

    @Override
    public @Nullable Converter<ResponseBody, ?> responseBodyConverter(@Nullable Type type, @Nullable Annotation[] annotations, @Nullable Retrofit retrofit) {
        Converter<ResponseBody, String> converter = responseBody -> {
            Reader reader = responseBody.charStream();
            String body;
            try {
                body = TextStreamsKt.readText(reader);
            } finally {
                // Closing in finally releases the reader even when readText throws, and the
                // IOException still reaches Retrofit.
                reader.close();
            }
            return body;
        };
        return converter;
    }
}
