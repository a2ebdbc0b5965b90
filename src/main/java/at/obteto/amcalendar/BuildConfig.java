package at.obteto.amcalendar;

public final class BuildConfig {
}
