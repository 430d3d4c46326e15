package com.velnoza.enhancefox.filter;

public class GLCore {
}
