package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;

import java.util.Comparator;

/**
 * Orders by probe level, then by class name, with the LessThanComparatorProbe bound first within its
 * level, so a headSet up to it holds no probe of that level. Two probes of the same class and level compare equal,
 * so a TreeSet keeps only one of them.
 */
final class DiagnosticProbeComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		IDiagnosticProbe probe1 = (IDiagnosticProbe)o1;
		IDiagnosticProbe probe2 = (IDiagnosticProbe)o2;
		Integer probe1Level = Integer.valueOf(probe1.getProbeLevel());
		Integer probe2Level = Integer.valueOf(probe2.getProbeLevel());
		int levelCompareResult = probe1Level.compareTo(probe2Level);
		if (levelCompareResult != 0)
			{
				return levelCompareResult;
			}
		else if ((probe1 instanceof LessThanComparatorProbe) != (probe2 instanceof LessThanComparatorProbe))
			{
				return probe1 instanceof LessThanComparatorProbe ? -1 : 1;
			}
		else
			{
				return probe1.getClass().getName().compareTo(probe2.getClass().getName());
			}
		}
}
