package com.elsarix.extension.gameservices.objects;

/**
 * A ScoreResult has information about a competition
 * that a player entered by submitting a score through 
 * an API. 
 *
 */
public class ScoreResult 
{
	/**
	 * whether this result set the new personal best
	 */
	public boolean newBest = false;
	
	/**
	 * the human readable form of the score
	 */
	public String formattedScore = "";
	
	/**
	 * the score that was submitted 
	 */
	public int score = 0;
	
}
