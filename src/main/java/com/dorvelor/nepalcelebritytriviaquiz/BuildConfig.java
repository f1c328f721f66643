package com.dorvelor.nepalcelebritytriviaquiz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
