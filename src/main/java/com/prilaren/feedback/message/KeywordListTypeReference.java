/*
 * Captures the generic type List<String> so Jackson can read a JSON array into strings.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

class KeywordListTypeReference extends TypeReference<List<String>> {
    public KeywordListTypeReference() {
    }
}
