/*
 * Public-field record for one subgroup inside a TelLengthIndex block: how many numbers the
 * subgroup holds, plus the start addresses and data lengths of its number data and its tag-count
 * data.
 */
package com.velroto.superyellowpage.modelbean;

public class TelTopThreeIndex {
    public int telAmount = 0;//电话号码个数
    public int telDataStartLocation = 0;//电话号码数据的起始地址
    public int tagCountStartLocation = 0;//标记次数的起始地址,value值为十六进制的地址，转为整形方便计算。在电话号码的后面
    public int telDataLength = 0;//电话号码的数据长度
    public int tagCountLength = 0;//标记次数的数据长度，在电话号码的后面

	@Override
	public String toString() {
		return "TelTopThreeIndex [telAmount=" + telAmount
				+ ", telDataStartLocation=" + telDataStartLocation
				+ ", tagCountStartLocation=" + tagCountStartLocation
				+ ", telDataLength=" + telDataLength + ", tagCountLength="
				+ tagCountLength + "]";
	}
    
    
}
