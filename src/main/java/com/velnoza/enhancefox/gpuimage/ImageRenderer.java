package com.velnoza.enhancefox.gpuimage;

public class ImageRenderer {
}
