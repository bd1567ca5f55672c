/*
 * Maps each chat contents kind to the single byte written on the wire, and back again.
 */
package com.lorsatix.mthink.mqtt.payload;

public enum ContentsType {
    TEXT((byte) 1),
    IMAGE((byte) 2),
    VIDEO((byte) 3),
    FILE((byte) 4);

    final byte code;

    ContentsType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans the constants in order and throws IllegalArgumentException for any byte outside 1 to 4
     * instead of returning null.
     */
    public static ContentsType fromCode(byte code) {
        ContentsType[] values = values();
        for(ContentsType contentsType: values) {
            if(contentsType.code == code) return contentsType;
        }
        throw new IllegalArgumentException("Invalid ChatContentsType:" + code);
    }
}
