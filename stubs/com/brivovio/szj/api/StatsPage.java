/*
 * Stand-in for the com.brivovio.szj SDK's page of stored statistics, which StatsStore.openPage
 * returns. Nothing calls into it.
 */
package com.brivovio.szj.api;

public interface StatsPage
{
}
