/*
 * Describes, by addresses and lengths, where the block for one phone-number length lies: first the
 * number data, then the tag counts that follow it. It also holds a map of finer TelTopThreeIndex
 * entries. All fields are public and mutable and are filled in directly by whoever reads the
 * index.
 */
package com.velroto.superyellowpage.modelbean;

import java.util.Map;

public class TelLengthIndex {
	public String telLength = "";// 号码长度的名字，只用于查询判断
	public int telDataStartLocation = 0;// 电话号码数据的起始地址
	public int tagCountLocation = 0;// 标记次数的起始地址,value值为十六进制的地址，转为整形方便计算。在电话号码的后面
	public int telDataEndLocation = 0;// 电话号码结束的地址 可判断是否超出该范围
	public int telDataLength = 0;// 电话号码的数据长度
	public int tagCountLength = 0;// 标记次数的数据长度，在电话号码的后面
	public int tagCountEndLocation = 0;//标记次数的计数结束地址，也就是这个号码长度的数据块结束
	/**
	 * This map stays null until it is assigned, and toString then prints "null" for it.
	 */
	public Map<String, TelTopThreeIndex> topThreeMap;//value:TelTopThreeIndex

	@Override
	public String toString() {
		return "TelLengthIndex [telLength=" + telLength
				+ ", telDataStartLocation=" + telDataStartLocation
				+ ", tagCountLocation=" + tagCountLocation
				+ ", telDataEndLocation=" + telDataEndLocation
				+ ", telDataLength=" + telDataLength + ", tagCountLength="
				+ tagCountLength + ", tagCountEndLocation="
				+ tagCountEndLocation + ", topThreeMap=" + topThreeMap + "]";
	}
	
	
	
}
