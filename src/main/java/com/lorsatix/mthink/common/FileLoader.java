package com.lorsatix.mthink.common;

public class FileLoader
{
	public static class FileImage
	{
	}
}
