package com.brarorex.projectbanksia;

import i.b.a.c.t;

import java.util.Objects;

import k.a.a;

/**
 * Produces the converter factory from the object mapper. Other factories here take it as
 * jacksonConverterFactory.
 */
public final class PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory implements a<p.h0.a.a> {
  private final PrintingModule module;

  private final a<t> objectMapperProvider;

  public PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, a<t> objectMapperProvider) {
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public p.h0.a.a get() {
    // The mapper is read from objectMapperProvider on every call, so each call can pass a
    // different mapper if that provider returns one.
    return jacksonConverterFactory$papercut_mobility_1_2_9_release(module, objectMapperProvider.get());
  }

  public static PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, a<t> objectMapperProvider) {
    return new PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory(module, objectMapperProvider);
  }

  public static p.h0.a.a jacksonConverterFactory$papercut_mobility_1_2_9_release(
      PrintingModule instance, t objectMapper) {
    // A null converter factory from the module throws NullPointerException.
    return Objects.requireNonNull(instance.jacksonConverterFactory$papercut_mobility_1_2_9_release(objectMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
