package com.velnoza.enhancefox.gpuimage;

public class EnhanceParam2 {
}
