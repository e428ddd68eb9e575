package com.example.castsample;

/**
 * The dialog for choosing media to cast, as CastMusicActivity holds it; nothing shows it.
 */
public class MediaSelectionDialog {

}
