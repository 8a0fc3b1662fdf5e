// Stand-in for the maker's common promotion library: the host that receives reward points.
package com.brivavan.common;

public interface RewardHandler {
	void addRewardPoints(int sum);
}
