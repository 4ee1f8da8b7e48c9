/*
 * Receives the player-piece show and hide requests that MediaPlayers forwards.
 */
package com.brinorix.android.media;

import com.brinorix.android.block.Box;

public interface MediaUiInterface
{
    void showPlayerPiece(String mediaUrl, String title, Box box);
    void hidePlayerPiece();
}
