package com.gi.playinglibrary.core.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Holds the spawn settings and replaces any particle that leaves the top of the screen with a
 * fresh one built from the same settings.
 */
public class ParticleSystem
{
    private int startXPos;
    private int startYPos;
    private int xPosRange;
    private int yPosRange;
    private int minSpeed;
    private int speedRange;
    private int numParticles;
    private Bitmap bitmap;
    private Particle[] particles;
    private boolean respawnParticle;
    private boolean isBursting;

    private static final String TAG = ParticleSystem.class.getSimpleName();

    /** 
     * Creates a particle system for drawing background particle effects, which start at some location, then move upwards
     * @param startXPos minimum x pos 
     * @param xPosRange random range that will be added to minimum x pos
     * @param startYPos start y pos 
     * @param yPosRange range used to find the vertical centre for bursting 
     * @param minSpeed minimum speed that particles will move 
     * @param speedRange range that will be added to minimum speed
     * @param bitmap particle graphic which will be drawn to screen
     * @param respawnParticle respawn flag kept by the system
     * @param numParticles how many particles
     * @param isBursting particles burst outwards
     */
    
    public ParticleSystem(int startXPos, int xPosRange, int startYPos, int yPosRange, int minSpeed, int speedRange, Bitmap bitmap, boolean respawnParticle, int numParticles, boolean isBursting)
    {
        this.startXPos = startXPos;
        this.startYPos = startYPos;
        this.xPosRange = xPosRange;
        this.yPosRange = yPosRange;
        this.minSpeed = minSpeed;
        this.bitmap = bitmap;
        this.speedRange = speedRange;
        this.respawnParticle = respawnParticle;
        this.numParticles = numParticles;
        this.isBursting = isBursting;
    }

    /**
     * Draws nothing until the particles array has been set, since the constructor leaves it null.
     */
    public void doDraw(Canvas canvas)
    {
        if (particles != null) {
            for (Particle particle : particles) {
                particle.doDraw(canvas);
            }
        }
    }

    /**
     * Until the particles array is set this does nothing; the constructor stores numParticles and
     * respawnParticle but never creates particles.
     */
    public void updatePhysics(int elapsedTime)
    {
        if (particles != null) {
            for (int i = 0; i < particles.length; i++) {
                Particle particle = particles[i];
                particle.updatePhysics(elapsedTime);
                // Replacement happens whatever respawnParticle is, so the particle count stays
                // constant.
                if (particle.outOfSight())
                {
                    particles[i].markDead();
                    // The slot is reused in place, so the loop index stays valid and the new
                    // particle is first moved on the next call.
                    particles[i] = new Particle(startXPos, xPosRange, startYPos, yPosRange, minSpeed, speedRange, bitmap, isBursting);
                }
            }
        }
    }
}
