/*
 * Callbacks a game view controller sends for game start, view appearance, disappearance and exit.
 */
package com.gi.playingteddybear.games.gamedrop.interfaces;

public interface IGameViewControllerDelegate {

    void startGame();

    void gameViewDidAppear();

    void gameViewDidDisappear();
    
    void exitGame();
}
