// Stand-in for Huawei Mobile Services (com.huawei): HMS Core, AppGallery Connect and the Huawei game server are not available here.
// A ranking: known by its id, so the name is the id; score order 1 is largest first. The stand-in has no image for it (an empty Uri).
package com.huawei.hms.jos.games.ranking;

import android.net.Uri;

public class Ranking
{
	private final String rankingId;
	private final int scoreOrder;


	public Ranking( String rankingId, int scoreOrder )
	{
		this.rankingId = rankingId;
		this.scoreOrder = scoreOrder;
	}


	public String getRankingId() { return rankingId; }

	public String getRankingDisplayName() { return rankingId; }

	public int getRankingScoreOrder() { return scoreOrder; }

	public Uri getRankingImageUri() { return Uri.EMPTY; }
}
