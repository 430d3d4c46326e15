package com.velnoza.enhancefox.manager;

public class FpsConfig {
}
