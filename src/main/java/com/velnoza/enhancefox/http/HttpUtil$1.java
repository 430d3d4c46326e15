/*
 * Jackson type token capturing String as its generic type argument.
 */
package com.velnoza.enhancefox.http;

import com.fasterxml.jackson.core.type.TypeReference;

class HttpUtil$1 extends TypeReference<String> {
  public HttpUtil$1() {}
}
