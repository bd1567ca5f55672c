package com.lorsatix.mthink.common.explore;

public class ExploreItem
{
}
