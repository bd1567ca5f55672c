package com.lorsatix.mthink.common.explore;

public class FileItem extends ExploreItem
{
}
