/*
 * Generic one-method callback types: functions of zero to two arguments returning a value, and
 * actions of zero or one argument.
 */
package com.dorvivo.hizir.hizirasist.MHRS;

public class TOWFunctions {
    public interface IFunc2<T1,T2,Res> {
        public Res Func(T1 arg1,T2 arg2);
    }

    public interface IFunc1<T,Res >{

        public Res Func(T arg);
    }

    public interface IFunc<Res> {
        public Res Func() throws Exception;
    }

    public interface IAction {
       public void Action();
    }

    public interface IAction1<T> {
     public void Action(T arg);
    }


}
