// Stand-in for Google Play Games services (com.google.android.gms.games): Play services and the Play Games server are not available here.
// The result of a score submission: the extension only waits for it.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData
{
}
