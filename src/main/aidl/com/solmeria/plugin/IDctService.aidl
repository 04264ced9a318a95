package com.solmeria.plugin;

// The interface a keyboard host binds to ask this plug-in for candidates and predictions.
interface IDctService {
	List<String> CandidateList(String beforecursor, String aftercursor, String composing, int numofreturn, int mode);
	List<String> GetData();
	void addUsDb(String cr, String bf, int mo, int md);
}
