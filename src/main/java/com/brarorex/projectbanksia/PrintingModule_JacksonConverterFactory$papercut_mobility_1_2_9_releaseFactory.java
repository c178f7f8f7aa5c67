/*
 * Supplies Retrofit's JacksonConverterFactory, built by PrintingModule around an ObjectMapper
 * drawn from another Provider. Each get() pulls a mapper, calls the module and refuses null; the
 * static method can be called directly by code that already holds a mapper.
 */
package com.brarorex.projectbanksia;

import retrofit2.converter.jackson.JacksonConverterFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory implements Provider<JacksonConverterFactory> {
  private final PrintingModule module;

  private final Provider<ObjectMapper> objectMapperProvider;

  public PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory(
      PrintingModule module, Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public JacksonConverterFactory get() {
    // objectMapperProvider.get() runs before the module method because Java evaluates arguments
    // left to right; if that lookup throws, the module is never called.
    return jacksonConverterFactory$papercut_mobility_1_2_9_release(module, objectMapperProvider.get());
  }

  public static PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module, Provider<ObjectMapper> objectMapperProvider) {
    return new PrintingModule_JacksonConverterFactory$papercut_mobility_1_2_9_releaseFactory(module, objectMapperProvider);
  }

  public static JacksonConverterFactory jacksonConverterFactory$papercut_mobility_1_2_9_release(
      PrintingModule instance, ObjectMapper objectMapper) {
    return Objects.requireNonNull(instance.jacksonConverterFactory$papercut_mobility_1_2_9_release(objectMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
