package com.obnevan;

import java.util.HashMap;

class ProvinceCodeMap extends HashMap{

	ProvinceCodeMap(){
		put("1", "bj");
		put("792", "sh");
		put("814", "js");
		put("937", "zj");
		put("1257", "jx");
		put("1039", "ah");
		put("1162", "fj");
		put("3275", "tw");
		put("3260", "am");
		put("3241", "xg");
		put("649", "hl");
		put("579", "jl");
		put("472", "ln");
		put("43", "hb");
		put("359", "nm");
		put("3126", "xj");
		put("3098", "nx");
		put("3046", "qh");
		put("2944", "gs");
		put("2825", "sx");
		put("2743", "xz");
		put("2595", "yn");
		put("2498", "gz");
		put("2295", "sc");
		put("228", "ss");
		put("2251", "cq");
		put("2227", "hn");
		put("1367", "sd");
		put("1525", "nn");
		put("1703", "bb");
		put("1822", "hh");
		put("1958", "gd");
		put("2102", "gx");
		put("22", "tj");
	}
}
