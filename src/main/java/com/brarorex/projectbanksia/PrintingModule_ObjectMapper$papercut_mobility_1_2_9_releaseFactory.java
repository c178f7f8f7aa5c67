/*
 * Supplies the ObjectMapper produced by PrintingModule, which takes no inputs; get() delegates to
 * the static builder, and a null mapper raises NullPointerException.
 */
package com.brarorex.projectbanksia;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

import javax.inject.Provider;

public final class PrintingModule_ObjectMapper$papercut_mobility_1_2_9_releaseFactory implements Provider<ObjectMapper> {
  private final PrintingModule module;

  public PrintingModule_ObjectMapper$papercut_mobility_1_2_9_releaseFactory(PrintingModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // Each call reaches the module again, since this class stores no mapper; whether callers share
    // one instance is decided by the module method.
    return objectMapper$papercut_mobility_1_2_9_release(module);
  }

  public static PrintingModule_ObjectMapper$papercut_mobility_1_2_9_releaseFactory create(
      PrintingModule module) {
    return new PrintingModule_ObjectMapper$papercut_mobility_1_2_9_releaseFactory(module);
  }

  public static ObjectMapper objectMapper$papercut_mobility_1_2_9_release(PrintingModule instance) {
    return Objects.requireNonNull(instance.objectMapper$papercut_mobility_1_2_9_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
