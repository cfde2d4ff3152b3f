/*
 * Pairs one male and one female Singer given to the constructor; nothing checks either for null.
 */
package com.elveza.dd.data.entity;

//参与者可能有很多个，但该数据结构只能存一对男和女
public class Singers {
    public Singer male;
    public Singer female;

    public Singers(Singer male, Singer female) {
        this.male = male;
        this.female = female;
    }
}
