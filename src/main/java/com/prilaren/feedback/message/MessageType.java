package com.prilaren.feedback.message;

/** What a chat row shows: a text, the "was this solved?" question, or a list of options. */
public enum MessageType {
    TEXT(0),
    ASK(1),
    OPTION(2);

    public final int typeValue;

    MessageType(int typeValue) {
        this.typeValue = typeValue;
    }

    /** The type stored as value; TEXT for an unknown value. */
    public static MessageType typeForInt(int value) {
        for (MessageType type : values()) {
            if (type.typeValue == value) {
                return type;
            }
        }
        return TEXT;
    }

    public static int typeValueByType(MessageType type) {
        return type == null ? TEXT.typeValue : type.typeValue;
    }
}
