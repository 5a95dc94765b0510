/*
 * Declares no methods; VolumeHandler reads one from a VolumeView's volumeChangeListener field.
 */
package com.galrimex.ear.view;

public interface VolumeListener {
}
