/*
 * Pairs a parameter id with its value; Lombok's @Data adds getters, setters, equals, hashCode and
 * toString.
 */
package ua.lannolia.dao.devjson;

import lombok.Data;

@Data
public class ParametrJson {
    private String id;
    private String value;

    public ParametrJson(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
