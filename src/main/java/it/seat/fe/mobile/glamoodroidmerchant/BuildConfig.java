package it.seat.fe.mobile.glamoodroidmerchant;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
