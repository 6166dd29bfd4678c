package com.google.android.maps;

public abstract class Overlay {
}
