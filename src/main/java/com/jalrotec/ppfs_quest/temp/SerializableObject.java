/*
 * Pairs a type tag with its encoded payload as a JSON envelope.
 */
package com.jalrotec.ppfs_quest.temp;

import lombok.Getter;

@Getter
public class SerializableObject {
    String type;
    String data;

    public SerializableObject(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
