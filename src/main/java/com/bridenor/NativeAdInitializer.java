package com.bridenor;

/** A native ad's position in the song list and its ad unit. */
public class NativeAdInitializer {

    private final int positionInList;
    private final String nativeAD_ID;

    public NativeAdInitializer(int positionInList, String nativeAD_ID) {
        this.positionInList = positionInList;
        this.nativeAD_ID = nativeAD_ID;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public String getNativeAD_ID() {
        return nativeAD_ID;
    }
}
