/*
 * Adds no members of its own; a game type that takes the four delegate callbacks.
 */
package com.gi.playingteddybear.games.gamedrop.interfaces;

public interface ITGGummyDropGame extends IGameViewControllerDelegate{
}
