/*
 * Immutable message carrying one int decoder type, set at construction.
 */
package com.galtevel.playersub.model;

public class DecodeMessage {
    private final int decodeType;

    public DecodeMessage(int decodeType) {
        this.decodeType = decodeType;
    }

    public int getDecodeType() {
        return decodeType;
    }
}
