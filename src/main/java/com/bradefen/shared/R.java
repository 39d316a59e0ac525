package com.bradefen.shared;

public final class R {
  private R() {
  }

  public static final class string {
    public static int androidx_startup;

    private string() {
    }
  }
}
