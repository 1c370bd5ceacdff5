/*
 * Four download levels with int values 1 to 4, declared in the order 1, 2, 4, 3, so values() and
 * ordinals follow that order. next() gives the level one lower in value and previous() the one
 * higher, while Level1.next() and Level4.previous() return themselves.
 */
package com.selneria.yuikemallanlib.download;

public enum DownloadLevel
{
	Level1(1), 
	Level2(2), 
	Level4(4), 
	Level3(3);

	public final int value;

	private DownloadLevel(int value)
	{
		this.value = value;
	}

	public DownloadLevel next()
	{
		for (DownloadLevel item : DownloadLevel.values())
		{
			if (item.value + 1 == this.value)
			{
				return item;
			}
		}
		return Level1;
	}

	public DownloadLevel previous()
	{
		for (DownloadLevel item : DownloadLevel.values())
		{
			if (item.value - 1 == this.value)
			{
				return item;
			}
		}
		return Level4;
	}

	@Override
	public String toString()
	{
		return "level" + value;
	}
}
