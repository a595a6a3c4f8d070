/*
 * Moves one sprite by elapsed time: the constructor picks a random x and speed, and updatePhysics
 * runs an optional sideways burst and then lifts the sprite upward. doDraw paints it, and
 * outOfSight reports when it has left the top of the canvas. markDead stops both movement and
 * drawing.
 */
package com.gi.playinglibrary.core.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Particle
{
  private int xpos;
  private int ypos;
  private int speed;
  private Bitmap bitmap;
  private boolean dead;
  private boolean isBursting;
  private double angle;
  private boolean negBurst;
  private int burstDistLimit;
  private int totalXPosChange;
  private int totalYPosChange;

  private static final String TAG = Particle.class.getSimpleName();

  public Particle(int startXPos, int xPosRange, int startYPos, int yPosRange, int minSpeed, int speedRange, Bitmap bitmap, boolean isBursting)
  {
    // x falls in [startXPos, startXPos + xPosRange) and speed in [minSpeed, minSpeed +
    // speedRange), both truncated to int.
    xpos = (int)(Math.random() * xPosRange) + startXPos;
    ypos = startYPos;
    speed = (int)(minSpeed + Math.random() * speedRange);
    this.bitmap = bitmap;
    this.isBursting = isBursting;
    if (isBursting)
    {
      burstDistLimit = 30;
      angle = (Math.random() * Math.PI / 2);
      int avgXPos = startXPos + (xPosRange / 2);
      int avgYPos = startYPos + (yPosRange / 2);
      if (xpos < avgXPos)
      {
        negBurst = true;
      }
      if (ypos < avgYPos)
      {
        angle *= -1;
      }
    }
  }

  public void updatePhysics(int elapsedTime)
  {
    if (!dead)
    {
      if (isBursting)
      {
        // Example: speed 4 and elapsedTime 3 give 6 pixels, negated for a left burst. The step
        // that would pass the 30-pixel limit is dropped, and the sprite rises in that same call
        // instead.
        int xPosChange = (int)(elapsedTime * (speed / 2.0));
        if (negBurst)
        {
          xPosChange *= -1;
        }
        int yPosChange = (int)(xPosChange * Math.tan(angle));
        totalXPosChange += xPosChange;
        totalYPosChange += yPosChange;
        // Bursting ends once the particle has moved beyond the burst distance
        if (Math.abs(totalXPosChange) > burstDistLimit || Math.abs(totalYPosChange) > burstDistLimit)
        {
          isBursting = false;
        }
        else
        {
          ypos += yPosChange;
          xpos += xPosChange;
          return;
        }
      }
      ypos -= (speed * elapsedTime);
      return;
    }
  }

  public void doDraw(Canvas canvas)
  {
    if (!dead)
    {
      canvas.drawBitmap(bitmap, xpos, ypos, null);
    }
  }

  public boolean outOfSight()
  {
    // True once the sprite sits a full bitmap height above y 0, for example ypos -20 for a
    // 20-pixel-tall bitmap.
    return ypos <= (bitmap.getHeight() * -1);
  }

  public void markDead()
  {
    dead = true;
  }
}
