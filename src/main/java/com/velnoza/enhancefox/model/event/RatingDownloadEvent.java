package com.velnoza.enhancefox.model.event;

public class RatingDownloadEvent {
}
