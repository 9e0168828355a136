/*
 * Lets calls whose response has an empty body finish with a NoBodyEntity instead of failing in the
 * JSON converter.
 */
package com.telbetro.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Registered before Gson: an empty body becomes a NoBodyEntity, anything else goes to the next converter.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        // Only a declared length of 0 counts as empty; an unknown length (-1, for example a
        // chunked body) still goes to the delegate.
        return body -> body.contentLength() == 0 ? new NoBodyEntity() : delegate.convert(body);
    }
}
