/*
 * Holds global static game settings: the chosen gun and field types, per-round skeet counts and
 * speeds, and the game size. It also shares one Random, wrapped by helpers for ints, floats and
 * booleans.
 */
package com.vallavel.explodingskeets.Helpers;

import com.vallavel.explodingskeets.GameObjects.Gun;
import com.vallavel.explodingskeets.GameObjects.ShootingField;

import java.util.Random;

public class LevelManager
{
    public static Gun.GunType gunType;
    public static ShootingField.FieldType fieldType;

    public static int
            RoundPractice = -1,
            RoundPracticeSkeets = -1,
            Round1Skeets = 1,
            Round2Skeets = 2,
            Round3Skeets = 2,
            Round4Skeets = 3;

    public static float
            GameWidth,
            GameHeight,
            Round1Speed = 10.0f,
            Round2Speed = 10.0f,
            Round3Speed = 10.0f,
            Round4Speed = 10.0f;

    private static Random rnd = new Random();

    public static void setGun(Gun.GunType gun)
    {
        gunType = gun;
    }
    public static void setFieldType(ShootingField.FieldType type)
    {
        fieldType = type;
    }

    /**
     * Returns a value from 0 to max minus 1; a max of zero or less makes Random.nextInt throw
     * IllegalArgumentException.
     */
    public static int getRandomInt(int max)
    {
        return rnd.nextInt(max);
    }

    public static float getRandomFloat()
    {
        // Returns a float from 0.0 inclusive to 1.0 exclusive.
        return rnd.nextFloat();
    }

    public static boolean getRandomBool()
    {
        return rnd.nextBoolean();
    }
}
