/*
 * Holds one player's quest state: the current questId, progress toward it, a skip counter and the
 * claimed reward ids, with Lombok generating accessors and constructors.
 */
package com.jalrotec.ppfs_quest.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuestPlayer {
    private UUID uuid;
    private int questId;
    private int progress;
    private int skipQuest;
    private Set<Integer> rewardsClaimed = new HashSet<>();

    public void claimReward(int claimedReward) {
        // The setter or constructor can leave this null, so it is recreated on the first claim.
        if (rewardsClaimed == null) {
            rewardsClaimed = new HashSet<>();
        }
        rewardsClaimed.add(claimedReward);
    }

    public boolean hasClaimedReward(int claimedReward) {
        return rewardsClaimed != null && rewardsClaimed.contains(claimedReward);
    }
}
