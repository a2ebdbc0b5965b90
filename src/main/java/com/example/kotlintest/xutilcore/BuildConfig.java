package com.example.kotlintest.xutilcore;

public final class BuildConfig {
}
