package com.example.kotlintest.xutilsub;

public final class BuildConfig {
}
