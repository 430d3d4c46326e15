package com.velnoza.enhancefox.model;

public class ServerTask {
}
