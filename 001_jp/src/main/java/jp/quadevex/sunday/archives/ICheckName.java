package jp.quadevex.sunday.archives;

/**
 * Decides for each jar entry under packageName: returns the class name to load, or null to skip
 * the entry.
 */
interface ICheckName
{
	/**
	 * check if the class name is valid?
	 * @param packageName
	 * @param entryName
	 * @return
	 */
	String addName(String packageName,String entryName);
}
